/*
 * Wires the OEM characteristic of a peripheral into its current configuration. Values are encoded
 * from the OEM's data and parsed with ATOEM.parse, and updates are stored on the peripheral's
 * config. A write with a non-empty OEM name first fetches that OEM's configuration for the
 * peripheral's model, and only writes once the fetch succeeds.
 */
package com.almelia.atshared;

import io.reactivex.rxjava3.core.Completable;

import com.almelia.atshared.atsc.ATOEM;

import java.util.UUID;

class AlmeLiaPeripheral$16 extends AlmeLiaPeripheral.ConfigurableCharacteristic<ATOEM> {
    final AlmeLiaPeripheral almeLiaPeripheral;

    @Override
    byte[] encode(final ATOEM oem) throws AlmeLiaPeripheral.EncodeException {
        return bytesOrThrowEncodeException(oem.getData());
    }

    @Override
    ATOEM parse(final byte[] array, final boolean b) throws AlmeLiaPeripheral.ParseException {
        return valueOrThrowParseException(ATOEM.parse(array));
    }

    @Override
    void updateConfig(final ATOEM oem) {
        this.almeLiaPeripheral.currentConfig.setOEM(oem);
    }

    @Override
    public Completable writeValue(ATOEM oem) {
        // A null argument becomes a default ATOEM, so the write still goes ahead instead of
        // failing.
        if (oem == null) {
            oem = new ATOEM();
        }
        // An empty name skips the network fetch and writes straight away.
        if (oem.toString().length() == 0) {
            return super.writeValue(oem);
        }
        // The copy is needed because oem is reassigned above, so the lambda cannot capture it; a
        // failed fetch errors the Completable and nothing is written.
        final ATOEM atoem = oem;
        // The OEM configuration for this model is fetched before the value is written
        return OEMConfiguration.fetchOEMConfiguration(AlmeLiaPeripheral.Model.fromType(AlmeLiaPeripheral.typeOf(this.almeLiaPeripheral)).getModelName(), oem.toString()).flatMapCompletable(atConfig -> super.writeValue(atoem));
    }

    AlmeLiaPeripheral$16(final AlmeLiaPeripheral almeLiaPeripheral, final UUID uuid, final String s, final ATOEM oem) {
        almeLiaPeripheral.super(uuid, s, oem);
        this.almeLiaPeripheral = almeLiaPeripheral;
    }
}
