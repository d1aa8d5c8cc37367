package app.media.box;

import com.googlecode.mp4parser.boxes.piff.ProtectionSpecificHeader;
import java.nio.ByteBuffer;
import java.util.UUID;

public class UuidBox extends ProtectionSpecificHeader {
  public static UUID zeroUuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
  ByteBuffer buffer;

  // Registers this class for the all-zero UUID.
  static {
    // Keeps the caller's buffer reference, so getData returns that same object with its position shared.
    uuidRegistry.put(zeroUuid, UuidBox.class);

  }
  @Override
  public UUID getSystemId() {
    return zeroUuid;
  }

  @Override
  public ByteBuffer getData() {
    return buffer;
  }

  @Override
  public void parse(ByteBuffer buffer) {
    this.buffer = buffer;
  }
}
