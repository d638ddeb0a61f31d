package com.elvivia.reader.model;

import java.io.Serializable;

/**
 * The user block of the member-center reply (/pay/baoyue-center). Nothing in the app reads its
 * members yet, so it only carries the object through parsing.
 */
public class BaoyueUser implements Serializable {
}
