package com.solvetec.dex.constants

//Constants used around the project
class Constants{
    companion object
    {
        //Keys and key names used for saving by the preference.
        const val PROGRESS_PREFERENCE_KEY:String = "PROG_PREF";
        // Key under which progress is stored inside the PROGRESS_PREFERENCE_KEY preference.
        const val PROGRESS_KEY:String = "PROG_KEY";
    }
}
