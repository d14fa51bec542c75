package com.jalvidor.base.ui.contacts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The contacts picked in the contact picker, shared by its tree and search lists. Each change is
 * announced to the observers (e.g. the picker's finish button).
 */
public class ContactSelectionManager extends Observable {
    private static final ContactSelectionManager INSTANCE = new ContactSelectionManager();

    private final LinkedHashMap<Integer, ContactEn> selected = new LinkedHashMap<>();

    public static ContactSelectionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        selected.clear();
        changed();
    }

    public synchronized void setSelected(List<ContactEn> contacts) {
        selected.clear();
        if (contacts != null) {
            for (ContactEn contact : contacts) {
                selected.put(contact.user_id, contact);
            }
        }
        changed();
    }

    public synchronized List<ContactEn> getSelected() {
        return new ArrayList<>(selected.values());
    }

    public synchronized boolean isSelectionEmpty() {
        return selected.isEmpty();
    }

    public synchronized boolean isSelected(ContactEn contact) {
        return contact != null && selected.containsKey(contact.user_id);
    }

    /** Selects the contact when it is not selected, otherwise drops it. */
    public synchronized void toggle(ContactEn contact) {
        if (isSelected(contact)) {
            selected.remove(contact.user_id);
        } else {
            selected.put(contact.user_id, contact);
        }
        changed();
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    private void changed() {
        setChanged();
        notifyObservers();
    }
}
