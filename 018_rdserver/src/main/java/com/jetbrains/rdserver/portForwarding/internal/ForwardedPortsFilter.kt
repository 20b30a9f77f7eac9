/*
 * Filters lists of forwarded ports by direction and by port number. Direct matching accepts ports
 * whose configuration is global or per-client direct, while reversed matching accepts only
 * per-client reversed configurations. The public functions dispatch on PortDirectionType to
 * private extension filters, which add an equality check on targetPortNumber or
 * counterpartPortNumber. The backend and frontend lookups each join two of these filters, swapping
 * which field is compared for each direction.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

object ForwardedPortsFilter {
    private val logger = Logger.getInstance(ForwardedPortsFilter::class.java)

    /**
     * The exhaustive when over PortDirectionType means a new enum constant stops compilation until
     * it is handled here.
     */
    fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
        return when (direction) {
            PortDirectionType.DIRECT -> filterDirectForwardedPorts()
            PortDirectionType.REVERSED -> filterReverseForwardedPorts()
        }
    }

    /**
     * Global ports count as direct, so they never appear in the reversed results.
     */
    fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
        return filter { isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration) }
    }

    fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
        return filter {  isPerClientReversedForwardedPort(it.configuration) }
    }

    /**
     * with(ports) puts the list in receiver position so the private extension filters can be
     * called on it.
     */
    fun filterForwardedPortsByTargetPortNumber(ports: List<ForwardedPort>, portDirectionType: PortDirectionType, targetPortNumber: Int): List<ForwardedPort> = with(ports) {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
        }
    }

    fun filterForwardedPortsByCounterpartPortNumber(ports: List<ForwardedPort>, portDirectionType: PortDirectionType, counterpartPortNumber: Int): List<ForwardedPort> = with(ports) {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
        }
    }

    /**
     * Matches direct ports by target and reversed ports by counterpart, with direct matches first.
     * For portNumber 8080, a direct port with target 8080 and a reversed port with counterpart
     * 8080 are both returned.
     */
    fun filterBackendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int): List<ForwardedPort> = with(ports) {
        return filterDirectPortsByTargetPortNumber(portNumber) + filterReversePortsByCounterpartPortNumber(portNumber)
    }
    /**
     * Mirrors filterBackendForwardedPorts with the fields swapped: a direct port with counterpart
     * 8080 and a reversed port with target 8080 match 8080.
     */
    fun filterFrontendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int): List<ForwardedPort> = with(ports) {
        return filterDirectPortsByCounterpartPortNumber(portNumber) + filterReversePortsByTargetPortNumber(portNumber)
    }

    /**
     * Uses the same direction test as filterDirectForwardedPorts, plus a check on
     * targetPortNumber.
     */
    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        return filter { (isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration)) && it.targetPortNumber == targetPortNumber }
    }

    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        return filter { (isGlobalForwardedPort(it.configuration) || isPerClientDirectForwardedPort(it.configuration)) && it.counterpartPortNumber == counterpartPortNumber }
    }

    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        return filter {  isPerClientReversedForwardedPort(it.configuration) && it.targetPortNumber == targetPortNumber }
    }

    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        return filter {  isPerClientReversedForwardedPort(it.configuration) && it.counterpartPortNumber == counterpartPortNumber }
    }
}
