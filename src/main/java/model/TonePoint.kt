package model

/** A point on the tuner's face that its drawing moves: where a label or the dial's centre sits. */
class TonePoint(var x: Float = 0f, var y: Float = 0f)
