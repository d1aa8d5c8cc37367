package app.bluetooth

/** A volume that the amp reports for one of its input or output channels. */
data class ChannelVolume(val inOutIndex: Int, val volume: Float)
