package com.galmeto.kkcommon.exception;

/**
 * Unchecked exception. Its two-argument forms build "Must first call <method> in <container>", and
 * the Class form uses the class's simple name.
 */
public class MustCallException extends RuntimeException {
    public MustCallException() {

    }

    public MustCallException(String methodName, String containerName) {
        super("Must first call " + methodName + " in " + containerName);
    }

    public MustCallException(String message) {
        super(message);
    }

    public MustCallException(String methodName, Class<?> containerClass) {
        this(methodName, containerClass.getSimpleName());
    }
}
