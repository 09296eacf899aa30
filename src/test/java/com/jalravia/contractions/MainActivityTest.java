package com.jalravia.contractions;

import static org.junit.Assert.assertEquals;

import androidx.constraintlayout.motion.widget.MotionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnWelcomeState() throws Exception {
        MainActivity activity = (MainActivity) Start.launch().get();
        MotionLayout motion = activity.findViewById(R.id.motion);
        assertEquals(R.id.constraint_set_welcome, motion.getCurrentState());
    }
}
