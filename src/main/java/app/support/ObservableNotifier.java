/*
 * publish calls setChanged first because notifyObservers skips all observers unless the object is
 * marked changed.
 */
package app.support;

import java.util.Observable;

/**
 * 通知
 */
public class ObservableNotifier extends Observable {

    public void publish(Object arg) {
        setChanged();
        notifyObservers(arg);
    }

}
