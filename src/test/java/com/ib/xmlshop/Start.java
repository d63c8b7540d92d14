package com.ib.xmlshop;

import com.ib.xmlshop.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The app's start on its host: the stub server with the sample shop, the launcher activity, the
 * first download, then the main screen's texts printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public final AppHost.Shop shop = new AppHost.Shop();

    @Test
    public void firstStartDownloadsTheShopAndOpensTheMainScreen() throws Exception {
        MainActivity main = AppHost.launch();
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        System.out.println("Main screen: " + texts);
        assertTrue(texts.toString(), texts.contains("Халяль Мясо"));
    }
}
