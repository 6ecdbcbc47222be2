// Small stand-in for JNative's NativeException, written for this project. It is not the JNative
// library; the project only names and catches this checked exception.
package org.xvolks.jnative.exceptions;

public class NativeException extends Exception {

	private static final long serialVersionUID = 1L;

	public NativeException(String message) {
		super(message);
	}
}
