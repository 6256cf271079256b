/*
 * A mutable x, y, z float triple; the constructor ignores its InputHandler argument.
 */
package com.welletec.android.library;

public final class Vector3 {
	
	public float vectorX;
	public float vectorY;
	public float vectorZ;
	public Vector3(InputHandler handler) {
	}
}
