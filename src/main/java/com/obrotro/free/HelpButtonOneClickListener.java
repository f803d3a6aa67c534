package com.obrotro.free;

// HelpMenu's first button: opens the instructions
public class HelpButtonOneClickListener extends ScreenClickListener {
    public HelpButtonOneClickListener(HelpMenu activity) {
        super(activity, InstructionClass.class);
    }
}
