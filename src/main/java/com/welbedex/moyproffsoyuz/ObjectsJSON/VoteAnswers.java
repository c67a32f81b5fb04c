package com.welbedex.moyproffsoyuz.ObjectsJSON;

/**
 * Single-vote answer ("vote_answers"): the same keys as a multi-vote answer.
 */
public class VoteAnswers extends MultiVoteAnswers {
}
