package com.welletec.android.library;

/**
 * Plugin API with which the game can choose the priority of particular
 * sounds: buffered samples and streamed audio files.
 */
public interface AudioPrioritiser {
	/**
	 * Both methods receive the file or sample name and return a priority.
	 */
	public int streamPriority(String fileName);
	public int samplePriority(String sampleName);
}
