/*
 * Collects Disposable objects so they can be disposed together. A volatile flag is checked before
 * taking a lock on this object and again inside it, so add, remove and dispose agree on whether
 * disposal has happened. The lazily created list is detached under the lock and disposed outside
 * it. Once disposed, the container stays disposed, and anything added later is disposed at once.
 */
package disposable;

import container.DisposableContainer;

import errors.Exceptions;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

  List disposables;

  volatile boolean disposed;

  @Override
  public boolean delete(Disposable disposable) {
    // Only a disposable that was actually in the list is disposed; remove returns false after
    // disposal or for an item it does not hold.
    if (remove(disposable)) {
      disposable.dispose();
      return true;
    }
    return false;
  }

  @Override
  public boolean add(Disposable disposable) {
    Objects.requireNonNull(disposable, "d is null");
    if (!disposed) {
      synchronized (this) {
        if (!disposed) {

          List list = disposables;
          if (list == null) {
            list = new LinkedList();
            disposables = list;
          }

          list.add(disposable);

          return true;
        }
      }
    }
    // Reached when the container is already disposed: the item is disposed right away instead of
    // being kept.
    disposable.dispose();
    return false;
  }

  @Override
  public boolean remove(Disposable disposable) {
    Objects.requireNonNull(disposable, "Disposable item is null");
    if (disposed) {
      return false;
    }
    synchronized (this) {
      if (disposed) {
        return false;
      }

      List list = disposables;
      // List.remove drops one occurrence, so a disposable added twice must be removed twice.
      if (list == null || !list.remove(disposable)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public void dispose() {
    if (disposed) {
      return;
    }
    List list;
    synchronized (this) {
      if (disposed) {
        return;
      }
      disposed = true;
      list = disposables;
      disposables = null;
    }

    disposeAll(list);
  }

  void disposeAll(List list) {
    if (list == null) {
      return;
    }
    List errors = null;
    for (Disposable o : (List<Disposable>) list) {
      try {
        o.dispose();
      } catch (Throwable ex) {
        // Failures that pass throwIfFatal are collected, so the loop goes on to the remaining
        // disposables.
        Exceptions.throwIfFatal(ex);
        if (errors == null) {
          errors = new ArrayList<>();
        }
        errors.add(ex);
      }
    }
    if (errors != null) {
      // A single failure is passed to wrapOrThrow; two or more are combined into a
      // CompositeException.
      if (errors.size() == 1) {
        throw ExceptionHelper.wrapOrThrow((Throwable) errors.get(0));
      }
      throw new CompositeException(errors);
    }
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }
}
