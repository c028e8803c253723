/*
 * Unchecked exception that carries only a message, visible only within this package.
 */
package com.eldedor.business.page.helper.crash;

/**
 * 运行时主动崩溃异常
 */
final class QuitCockroachException extends RuntimeException {
    QuitCockroachException(String msg) {
        super(msg);
    }
}
