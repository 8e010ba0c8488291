package com.galmeto.kkcommon.exception;

/**
 * Unchecked exception with no message and no fields of its own.
 */
public class MustOverrideException extends RuntimeException {
}
