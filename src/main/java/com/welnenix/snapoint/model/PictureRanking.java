package com.welnenix.snapoint.model;

/**
 * The server's answer to a vote: the picture's new rank, which becomes its score.
 */
public class PictureRanking implements java.io.Serializable, Cloneable {
    /**
     * No key mapping, so the JSON key is rank.
     */
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
