package com.jalvidor.base.ui.entity;

import com.jalvidor.base.common.entity.BaseResponse;

/**
 * The error body of a failed login; the same shape as any other error body.
 */
public class LoginError extends BaseResponse {
}
