/*
 * Checked exception with no fields or message of its own; PostTask.send catches it next to
 * IOException and reports it as a task failure.
 */
package com.tencent.net.exception;

public class RequestException extends Exception {
}
