/*
 * Fixed slot layout exposed through DordaZoInfo. There are four slots, 0 to 3, with display
 * labels: the preamp is at 1, pedals 2 and 3 are at 2 and 3, and the pedal slot count is 2. The
 * pending, last and current slot fields start at 0, which is the slot labelled "Pedal 1".
 */
package app.model;

import K9.i_2;

import java.util.Map;

import kotlin.collections.B_2;

public final class DefaultSlotConfig implements DordaZoInfo {
   /**
    * Built once in the constructor and returned as-is by getSlotLabels, so every caller shares
    * this one map.
    */
   private final Map<Integer, String> slotLabels;
   private int pendingSlot;
   private int lastSlot;
   private int currentSlot;

   private final int preampSlot;
   private final int pedal2Slot;
   private final int pedal3Slot;
   /**
    * Stored apart from the label map, so changing the labels does not change this count.
    */
   private final int pedalSlotCount;


   public DefaultSlotConfig() {
      this.slotLabels = B_2.l(
            i_2.a(0, "Pedal 1"), i_2.a(1, "Preamp"), i_2.a(2, "Pedal 2"), i_2.a(3, "Pedal 3"));
      this.preampSlot = 1;
      this.pedal3Slot = 3;
      this.pedalSlotCount = 2;
      this.pedal2Slot = 2;
   }

   @Override
   public int getCurrentSlot() {
      return this.currentSlot;
   }

   @Override
   public Map<Integer, String> getSlotLabels() {
      return this.slotLabels;
   }

   @Override
   public int getLastSlot() {
      return this.lastSlot;
   }

   @Override
   public int getPedal3Slot() {
      return this.pedal3Slot;
   }

   @Override
   public int getPedalSlotCount() {
      return pedalSlotCount;
   }

   @Override
   public int getPreampSlot() {
      return this.preampSlot;
   }

   @Override
   public int getPedal2Slot() {
      return this.pedal2Slot;
   }

   @Override
   public int getPendingSlot() {
      return this.pendingSlot;
   }
}
