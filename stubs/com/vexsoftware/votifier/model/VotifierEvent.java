// Stand-in for Votifier's VotifierEvent: fired for each vote.
package com.vexsoftware.votifier.model;

public record VotifierEvent(Vote getVote) {
}
