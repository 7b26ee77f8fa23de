/*
 * Unchecked exception, carrying only a message, for misuse of internal service logic.
 */
package dec.service.common.exception;

/**
 * 用于项目内部逻辑错误的提醒
 *
 */
public class ServiceInternalException extends RuntimeException {
    public ServiceInternalException(String message) {
        super(message);
    }
}
