/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), a sign-in service that no registry serves.
 */
package com.tencent.tauth;

public class UiError {
}
