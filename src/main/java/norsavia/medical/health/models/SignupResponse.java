package norsavia.medical.health.models;

/**
 * The reply to a signup has the same keys as an OTP request's: "result", "user_id" and "reason".
 */
public class SignupResponse extends RequestOTPResponse {
}
