package app.license

/**
 * Application-error codes of the licence check (LicenseCheckerCallback.ERROR_*), with a readable message.
 */
enum class DialogCallback(val code: Int, val message: String) {
    InvalidPackageName(1, "invalid package name"),
    NonMatchingUid(2, "non-matching uid"),
    NotMarketManaged(3, "not market managed"),
    CheckInProgress(4, "check in progress"),
    InvalidPublicKey(5, "invalid public key"),
    MissingPermission(6, "missing permission"),
}

/**
 * The licence policy's answer, as LicenseResultHandler reports it.
 */
enum class PolicyResponse(val message: String) {
    PolicyLicensed("licensed"),
    PolicyUnlicensed("not licensed"),
    PolicyRetry("retry"),
}
