/*
 * Holds the list of translated sentences read from the translate reply.
 */
package com.ps.thanglishenglish.models;

import java.util.List;

/**
 * The translate reply: {"sentences":[{"trans":"...","orig":"..."}]}.
 */
public class JSONResponse {

    private List<Sentence> sentences;

    public List<Sentence> getSentences() {
        return sentences;
    }
}
