package com.telsarix.eloan.careloan.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.response.AddressResponse;
import com.telsarix.eloan.careloan.ui.auth.CarInfoActivity;
import com.telsarix.eloan.careloan.ui.main.HomeScreens;
import com.telsarix.eloan.careloan.util.AddressLoader;
import com.telsarix.eloan.careloan.util.RegionKeys;
import com.telsarix.eloan.frame.cache.CacheKeys;
import com.telsarix.eloan.frame.cache.CacheManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import rx.Observable;

public class HomeAddressTest extends HomeScreens {

    @Test
    public void drillDownHandsTheChosenCountyBackToTheCarForm() throws Exception {
        ActivityController<CarInfoActivity> host = Robolectric.buildActivity(CarInfoActivity.class).setup();
        tap(host.get(), R.id.tv_location);
        ProvinceActivity provinces = follow(ProvinceActivity.class);
        choose(provinces, 4, 1);
        CityActivity cities = follow(CityActivity.class);
        choose(cities, 1, 0);
        ZoneActivity zones = follow(ZoneActivity.class);
        choose(zones, 3, 1);
        host.newIntent(nextStarted(CarInfoActivity.class));
        assertEquals("北京市 北京市 朝阳区", text(host.get(), R.id.tv_location));
        assertEquals("110105", host.get().findViewById(R.id.tv_location).getTag());
    }

    @Test
    public void regionsAreKeptInMemoryAndOnDisk() throws Exception {
        AddressResponse[] fetched = new AddressResponse[1];
        AddressLoader.loadProvinces(data -> fetched[0] = data);
        waitFor("the provinces", () -> fetched[0] != null);
        assertEquals(4, fetched[0].getData().size());
        File journal = new File(app.getExternalCacheDir(), "net/journal");
        String entry = "CLEAN " + CacheKeys.toKey(RegionKeys.getProvinceKey());
        waitFor("the copy on disk", () -> journal.exists() && new String(Files.readAllBytes(journal.toPath())).contains(entry));

        noCacheInMemory(); // a new process: the provinces come from the disk
        CacheManager cache = CacheManager.getInstance(app);
        assertEquals(4, load(cache).getData().size());
        cache.clear(); // without the disk, the copy the disk hit put into memory serves
        assertEquals(4, load(cache).getData().size());
        cache.remove(RegionKeys.getProvinceKey());
        assertNull(load(cache));
    }

    private AddressResponse load(CacheManager cache) throws Exception {
        Object[] box = {this};
        Observable<AddressResponse> call = cache.load(RegionKeys.getProvinceKey(), AddressResponse.class);
        call.subscribe(v -> box[0] = v);
        waitFor("the cache", () -> box[0] != this);
        return (AddressResponse) box[0];
    }

    private void choose(BaseAddressActivity screen, int count, int position) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_address);
        waitFor("the regions", () -> list.getAdapter().getItemCount() == count);
        row(list, position).performClick();
    }
}
