/*
 * Empty class that declares no fields or methods of its own.
 */
package com.gardanex.ingenium.yourcoaching.Model.local;

public class QuestionAttemptModel {
}
