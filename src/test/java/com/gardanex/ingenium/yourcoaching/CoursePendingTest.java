package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHomePage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** What runs once ActivityHomePage compiles: a student's home lists the courses he bought and those he may buy (getRecentCourses). */
public class CoursePendingTest extends ScreenTestBase {

    @Test
    public void aStudentsHomeShowsHisCourseAndThePublishedOnesOfferedToHim() {
        backend.store.insert("courses", "course_id", Map.of("client_id", 1.0, "client_user_id", 1.0, "course_title", "Geometry", "course_status", "Published",
                "created_at", "1767398400", "batch_ids", List.of(), "tag_array", List.of(), "regional_prices", List.of()));
        backend.store.insert("courses", "course_id", Map.of("client_id", 1.0, "client_user_id", 1.0, "course_title", "Chemistry", "course_status", "Published",
                "created_at", "1767398400", "batch_ids", List.of(9.0), "tag_array", List.of(), "regional_prices", List.of()));
        signIn(3);
        ActivityHomePage home = Robolectric.buildActivity(ActivityHomePage.class, new Intent().putExtra("fromWhere", "chat")).setup().get();
        RecyclerView offered = home.findViewById(R.id.rvCourseList), bought = home.findViewById(R.id.rvSubscribedCourseList);
        idleUntil(() -> CourseTest.rows(bought).contains("Algebra foundations"));
        String shown = CourseTest.rows(offered);
        assertTrue(shown, shown.contains("Geometry") && !shown.contains("Chemistry") && !shown.contains("Algebra foundations"));
    }
}
