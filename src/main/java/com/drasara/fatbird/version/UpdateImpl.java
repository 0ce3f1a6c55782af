/*
 * Single-method contract for an update step that reports a boolean result from check().
 */
package com.drasara.fatbird.version;

public interface UpdateImpl {
	
	public boolean check();

}
