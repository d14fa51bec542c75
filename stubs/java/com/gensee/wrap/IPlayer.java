// A plain stand-in of the Gensee live/VOD SDK for building and running here: the common type of
// the live and VOD player wrappers that the play screens hand to their fragments.
package com.gensee.wrap;

public interface IPlayer {
}
