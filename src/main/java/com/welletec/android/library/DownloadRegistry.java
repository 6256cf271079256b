package com.welletec.android.library;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Hands out positive int ids for stored objects and reuses released ones. Free ids are kept as
 * (first, last) ranges in ascending order, starting as the single range (1, Integer.MAX_VALUE).
 */
public class DownloadRegistry {
    private static boolean assertionsDisabled = !DownloadRegistry.class.desiredAssertionStatus();
    // free id ranges, each a (first, last) pair
    private ArrayList freeRanges = new ArrayList(16);
    private HashMap objects = new HashMap(64);

    DownloadRegistry() {
        this.freeRanges.add(new Pair(Integer.valueOf(1), Integer.valueOf(Integer.MAX_VALUE)));
    }

    /**
     * Always takes the lowest free id, the start of the first range. For example, (1, MAX) gives 1
     * and leaves (2, MAX). If no range is left it returns 0 and does not store v.
     */
    final int allocateId(Object v) {
        int iCurrent = 0;
        int nIds = this.freeRanges.size();
        if (nIds > 0) {
            Pair current = (Pair) this.freeRanges.get(0);
            iCurrent = ((Integer) current.first).intValue();
            if (current.first.equals(current.second)) {
                this.freeRanges.remove(0);
            } else {
                this.freeRanges.set(0, new Pair(Integer.valueOf(((Integer) current.first).intValue() + 1), (Integer) current.second));
            }
            this.objects.put(iCurrent, v);
        }
        return iCurrent;
    }

    public final Collection getObjects() {
        return this.objects.values();
    }

    /**
     * Ids of zero or below are ignored. A released id is put back by growing a neighbouring range
     * where it can, and otherwise by adding a range that holds only that id.
     */
    final void release(int id) {
        int i = 0;
        if (id > 0) {
            this.objects.remove(Integer.valueOf(id));
            int nIds = this.freeRanges.size();
            if (nIds > 0) {
                for (i = 0; i < nIds; i++) {
                    Pair current = (Pair) this.freeRanges.get(i);
                    if (i > 0) {
                        // The id just before this range, wrapping from 1 to Integer.MAX_VALUE.
                        int iPrev = ((Integer) current.first).intValue() > 1 ? ((Integer) current.first).intValue() - 1 : Integer.MAX_VALUE;
                        if (id == iPrev) {
                            this.freeRanges.set(i, new Pair(Integer.valueOf(id), (Integer) current.second));
                            break;
                        } else if (1 < iPrev ? id > 1 || id < iPrev : id > 1 && id < iPrev) {
                            this.freeRanges.add(i, new Pair(Integer.valueOf(id), Integer.valueOf(id)));
                            break;
                        }
                    }
                    boolean inRange = ((Integer) current.second).intValue() < ((Integer) current.first).intValue()
                            ? id >= ((Integer) current.first).intValue() || id <= ((Integer) current.second).intValue()
                            : id >= ((Integer) current.first).intValue() && id <= ((Integer) current.second).intValue();
                    // a released id must not already be free
                    if (!assertionsDisabled && inRange) {
                        throw new AssertionError();
                    }
                    // The id just after this range, wrapping from Integer.MAX_VALUE to 1. If the
                    // next range starts at id + 1, the two ranges are merged into one.
                    int iNext = ((Integer) current.second).intValue() < Integer.MAX_VALUE ? ((Integer) current.second).intValue() + 1 : 1;
                    if (id == iNext) {
                        Pair pairNext;
                        if (i + 1 < nIds) {
                            pairNext = (Pair) this.freeRanges.get(i + 1);
                        } else {
                            pairNext = null;
                        }
                        if (pairNext != null && id == (((Integer) pairNext.first).intValue() > 1 ? ((Integer) pairNext.first).intValue() - 1 : Integer.MAX_VALUE)) {
                            this.freeRanges.set(i, new Pair(Integer.valueOf(((Integer) current.first).intValue()), Integer.valueOf(((Integer) pairNext.second).intValue())));
                            this.freeRanges.remove(i + 1);
                            break;
                        }
                        this.freeRanges.set(i, new Pair(Integer.valueOf(((Integer) current.first).intValue()), Integer.valueOf(id)));
                        break;
                    }
                }
            }
            // No range took the id: either the loop ran to the end, or the list was empty (nIds 0,
            // i 0). The id is added as a new last range.
            if (i == nIds) {
                this.freeRanges.add(new Pair(Integer.valueOf(id), Integer.valueOf(id)));
            }
        }
    }

    public final Object get(int id) {
        return this.objects.get(id);
    }
}
