// A plain stand-in of the Gensee live/VOD SDK for building and running here: the kind of Gensee
// service a room belongs to. Only the value the app passes is declared.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
