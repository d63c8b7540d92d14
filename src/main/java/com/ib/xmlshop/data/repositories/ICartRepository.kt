/*
 * Cart repository contract, declaring no members.
 */
package com.ib.xmlshop.data.repositories

interface ICartRepository {
}
