package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import com.ralvalix.driver.data.model.fleet.PaymentMethod;

public final class FleetInfoDB$getPaymentMethod$1 extends TypeToken<ArrayList<PaymentMethod>> {
}
