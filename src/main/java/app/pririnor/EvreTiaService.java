/*
 * Declares asynchronous bank and snapshot operations. Each takes a continuation of type c_2 as its
 * last argument and returns Object. Static bridges fill in omitted arguments before calling the
 * matching method: a caller passes a bitmask in which a set bit marks an argument left out, and
 * the bridge substitutes that argument's default and then invokes the service instance it was
 * given. Every bridge rejects a non-null superCall with UnsupportedOperationException.
 */
package app.pririnor;

import P9.c_2;

import com.ixbevik.spark.evretia.dto.DordaZoType;

import bank.dto.CreateBankPresetRequest;

public interface EvreTiaService {
    Object createBank(String name, String description, DordaZoType dordaZoType, String parentId, c_2 continuation);

    // Default-argument bridge: each set bit of defaultsMask marks an omitted argument.
    static Object createBank$default(EvreTiaService service, String name, String description, DordaZoType dordaZoType, String parentId, c_2 continuation, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createBank");
        }
        // Only bit 8 is checked, and it maps to parentId, whose default is null; other bits are
        // ignored, so name, description and dordaZoType always pass through as given.
        if ((defaultsMask & 8) != 0) {
            parentId = null;
        }
        return service.createBank(name, description, dordaZoType, parentId, continuation);
    }

    Object deleteBank(String bankId, c_2 continuation);

    Object deleteSnapshot(String snapshotId, c_2 continuation);

    Object getBank(String bankId, c_2 continuation);

    Object getPresets(String bankId, c_2 continuation);

    Object getSnapshot(String snapshotId, c_2 continuation);

    /**
     * Any of limit, cursor, sortBy and order may arrive as null, because listSnapshots$default
     * passes null for each omitted one.
     */
    Object listSnapshots(String bankId, Integer limit, String cursor, String sortBy, String order, c_2 continuation);

    static Object listSnapshots$default(EvreTiaService service, String bankId, Integer limit, String cursor, String sortBy, String order, c_2 continuation, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listSnapshots");
        }
        // Bits 2, 4, 8 and 16 default limit, cursor, sortBy and order to null respectively, while
        // bankId has no default. For example, mask 6 (2|4) sends null limit and cursor but keeps
        // the given sortBy and order.
        return service.listSnapshots(bankId, (defaultsMask & 2) != 0 ? null : limit, (defaultsMask & 4) != 0 ? null : cursor, (defaultsMask & 8) != 0 ? null : sortBy, (defaultsMask & 16) != 0 ? null : order, continuation);
    }

    Object renameBank(String bankId, String name, c_2 continuation);

    Object restoreSnapshot(String snapshotId, String mode, Boolean force, c_2 continuation);

    static Object restoreSnapshot$default(EvreTiaService service, String snapshotId, String mode, Boolean force, c_2 continuation, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: restoreSnapshot");
        }
        // Bit 2 gives mode the string overwrite, the only non-null default among the bridges; bit
        // 4 below gives force null.
        if ((defaultsMask & 2) != 0) {
            mode = "overwrite";
        }
        if ((defaultsMask & 4) != 0) {
            force = null;
        }
        return service.restoreSnapshot(snapshotId, mode, force, continuation);
    }

    Object updateBank(String bankId, String body, c_2 continuation);

    Object updateSnapshot(String snapshotId, String body, c_2 continuation);

    Object uploadFile(String bankId, CreateBankPresetRequest createBankPresetRequest, c_2 continuation);
}
