/*
 * Maps a list of AdLoadRequest to a new ArrayList of CachedInstance, one per input in the same
 * order, each given null as its second constructor argument.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EventWrapperMapper {
   public static final ArrayList wrapEvents(List events) {
      ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(events, 10));
      Iterator iterator = events.iterator();

      while(iterator.hasNext()) {
         // The raw list is cast per element; an item that is not an AdLoadRequest throws
         // ClassCastException.
         AdLoadRequest configuration = (AdLoadRequest)iterator.next();
         destination.add(new CachedInstance(configuration, null));
      }

      return destination;
   }
}
