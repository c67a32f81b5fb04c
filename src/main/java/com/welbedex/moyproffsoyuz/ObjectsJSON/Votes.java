package com.welbedex.moyproffsoyuz.ObjectsJSON;

/**
 * Single-vote list ("votes"): the same keys as a multi-vote list, so it shares MultiVotes.
 */
public class Votes extends MultiVotes {
}
