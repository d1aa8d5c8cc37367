package app.jam;

import app.pririnor.EvreTiaService;

import com.ixbevik.spark.architecture.view.fragment.menu.ToneBackupFragment;
import com.ixbevik.spark.evretia.PGEvreTia;
import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator;

/**
 * Three independent setters for ToneBackupFragment. bankRepository takes a EvreTiaService and
 * evreTia a PGEvreTia (the fragment's cloud), each assigned as passed.
 */
public abstract class ToneBackupFieldSetter {

  public static void setBackupCoordinator(ToneBackupFragment instance,
      ToneBackupCoordinator backupCoordinator) {
    instance.backupCoordinator = backupCoordinator;
  }

  public static void setBankRepository(ToneBackupFragment instance, EvreTiaService bankRepository) {
    instance.bankRepository = bankRepository;
  }

  public static void setEvreTia(ToneBackupFragment instance, PGEvreTia evreTia) {
    instance.cloud = evreTia;
  }
}
