/*
 * Callback contract through which a caller receives integer progress updates.
 */
package com.talrovan.site.http;

public interface UporLoadListener {
	void Progress(int progress);
}
