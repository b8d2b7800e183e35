// Stand-in for the QQ SDK's UiError: the error a QQ share answers with (this stand-in never fails).
package com.tencent.tauth;

public class UiError {
}
