/*
 * Empty abstract base for AudioProcessor; subclasses must still supply process.
 */
package app.jam;

public abstract class AudioProcessorBase implements AudioProcessor {
}
