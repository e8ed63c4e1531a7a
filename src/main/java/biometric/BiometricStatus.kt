package biometric

/** Whether the device can show the biometric/credential prompt. */
enum class BiometricStatus { Available, NotAvailable, MustEnroll, Undefined }
