package vendor.qti.data.ntnsatapp;

public final class R {
}
