package com.gardanex.ingenium.yourcoaching.Activity.Student;

/** The attempt screen under the name AdapterSections2 and AdapterQuestionPalatte2 take. */
public class ActivityAttemptHomework2 extends ActivityAttemptHomework {
}
