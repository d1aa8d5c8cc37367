package encoding

/** Lower-case hex digits of the value, without leading zeros: 0x5d29 gives "5d29". */
fun Int.toHex(): String = Integer.toHexString(this)
