package request

/**
 * A result of the tone cloud's sign-in (101, from PGEvreTia and EvreTiaLoginFragment) or sign-up
 * (102, from SignUpFragment), which a screen asked for before starting its backup.
 */
fun Int.isBackupRequest(): Boolean = this == 101 || this == 102
