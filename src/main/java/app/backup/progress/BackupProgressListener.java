/*
 * BackupWriter calls setMax once with the table count, then setMessage and setProgress once for
 * each table.
 */
package app.backup.progress;

/**
 * Receives a writer's progress: the table count, the tables done and the table being written.
 */
public interface BackupProgressListener {
    public abstract void setMax(int max);

    public abstract void setProgress(int progress);

    public abstract void setMessage(String message);
}
