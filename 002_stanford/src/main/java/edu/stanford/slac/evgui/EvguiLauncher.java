package edu.stanford.slac.evgui;

import edu.stanford.slac.evgui.controller.EvguiController;

public class EvguiLauncher {

    public static void main(String[] args) {
        new EvguiController();
    } // end of main() method

} // end of EvguiLauncher class
