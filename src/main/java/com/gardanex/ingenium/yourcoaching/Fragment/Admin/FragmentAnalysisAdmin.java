package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;

/** The analysis fragment under the name the admin's adapters take. */
public class FragmentAnalysisAdmin extends FragmentAnalysisTeacher {
}
