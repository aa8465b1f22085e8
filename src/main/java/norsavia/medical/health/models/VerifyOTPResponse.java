package norsavia.medical.health.models;

/**
 * The reply to an OTP check has the same keys as a login's: "result", "auth_code" and "reason".
 */
public class VerifyOTPResponse extends LoginResponse {
}
